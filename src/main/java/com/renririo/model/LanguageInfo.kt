/*
 * Plain pair of name and code with no Gson annotations, both defaulting to empty.
 */
package com.renririo.model

class LanguageInfo { var name: String = "" ; var code: String = "" }
