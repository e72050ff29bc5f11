/*
 * Wraps the user token that BEVAdvanceSearchRequest carries as data.
 */
package com.mivono.mivono.pojos

import androidx.annotation.Keep

@Keep
class BEVRequestData(val userToken:String)
