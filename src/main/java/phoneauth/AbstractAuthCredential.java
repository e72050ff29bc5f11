/*
 * Adds no members to AuthCredential and only serves as an abstract subtype.
 */
package phoneauth;

public abstract class AbstractAuthCredential extends AuthCredential {
}
