package com.prisavex.online.data.bean.residence

data class NearBusinessBean(
        val businessName: String = "",
        val businessPinYin: String = "",
        val price: Double = 0.0,
        val ratio: Double = 0.0,
        val regionPinYin: String? = null,
        private val logParams: HashMap<String,Any>? = null
){
        // Falls back to rent parameters built from the business name when no log params were given
        val fmtLogParams:HashMap<String,Any>
        get() {
                val properties = HashMap<String,Any>()
                // An empty map counts as missing, so the rent defaults are used then too.
                if(logParams.isNullOrEmpty()) {
                        properties["bizType"] = "RENT"
                        properties["businessName"] = businessName
                }else{
                        // Copies into a new map, so callers can edit the result without touching
                        // logParams.
                        properties.putAll(logParams)
                }
                return properties
        }
}
