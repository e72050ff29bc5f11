package app.dialogs;

/**
 * An ESG document of a bond: its name as listed and the url it is fetched from.
 */
public class EsgDoc {

    private final String name;
    private final String url;

    /**
     * Both values are fixed once built, and neither is checked for null.
     */
    public EsgDoc(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }
}
