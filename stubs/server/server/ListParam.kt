// The listing filter string `param`: `<token>-<token>-...-pg<N>[-kw<keyword>]`.
// Everything after the first `kw` token is the keyword (it may itself hold "-"). Tokens:
//   pg<N> page; ps<min>/pe<max> total price (万, or 元/月 for rent); aps<min>/ape<max> unit price;
//   b<N> bedrooms (b8 = more than 5); location ids (region / business fullPinyin, metro line / station sid);
//   any other token is an option value: a record matches when its "tags" hold one of the chosen
//   values of each letter prefix (st1, o4, f7, t26...). Option values no record uses (sort
//   orders and the like) are ignored here.
package server

class ListParam(raw: String?) {
    val page: Int
    val keyword: String?
    val tokens: List<String>

    init {
        val text = raw.orEmpty()
        val kwAt = Regex("(^|-)kw").find(text)
        keyword = kwAt?.let { text.substring(it.range.last + 1) }?.takeIf { it.isNotBlank() }
        val rest = (if (kwAt == null) text else text.substring(0, kwAt.range.first)).split('-').filter { it.isNotBlank() }
        page = rest.firstOrNull { Regex("pg\\d+").matches(it) }?.drop(2)?.toInt() ?: 1
        tokens = rest.filterNot { Regex("pg\\d+").matches(it) }
    }

    private fun number(prefix: String) = tokens.firstOrNull { Regex("$prefix\\d+(\\.\\d+)?").matches(it) }?.drop(prefix.length)?.toDouble()

    /** `value` (already in the unit of the ps/pe or aps/ape bounds) lies within them. */
    fun priceOk(value: Double) = (number("ps")?.let { value >= it } ?: true) && (number("pe")?.let { value <= it } ?: true)
    fun unitPriceOk(value: Double) = (number("aps")?.let { value >= it } ?: true) && (number("ape")?.let { value <= it } ?: true)

    /** Any of [bedrooms] matches one of the b<N> tokens (none given = all). */
    fun bedroomsOk(bedrooms: List<Int>): Boolean {
        val wanted = tokens.filter { Regex("b\\d+").matches(it) }.map { it.drop(1).toInt() }
        return wanted.isEmpty() || bedrooms.any { n -> wanted.any { w -> if (w >= 8) n > 5 else n == w } }
    }

    /**
     * Location: the station tokens (else a line token's stations) when any name the city's metro (data/lines.json),
     * met by the station its [subway] desc names ("距5号线猎德站400m"); else the business tokens when any match the
     * city's businesses, else the region tokens.
     */
    fun locationOk(store: Store, city: String, businessId: Long, subway: String = ""): Boolean {
        val lines = store.records("lines").filter { it.str("city") == city }
        val stations = lines.flatMap { it.list("stations") }.filter { it.str("sid") in tokens }
            .ifEmpty { lines.filter { it.str("sid") in tokens }.flatMap { it.list("stations") } }
        if (stations.isNotEmpty()) return stations.any { subway.contains(it.str("name") + "站") }
        val regions = store.regions(city)
        val chosenBiz = regions.flatMap { it.list("businesses") }.filter { it.str("fullPinyin") in tokens }
        if (chosenBiz.isNotEmpty()) return chosenBiz.any { it.long("id") == businessId }
        val chosenRegions = regions.filter { it.str("fullPinyin") in tokens }
        return chosenRegions.isEmpty() || chosenRegions.any { r -> r.list("businesses").any { it.long("id") == businessId } }
    }

    /** Option tokens: [vocabulary] is every tag the records of this kind use. */
    fun tagsOk(tags: List<String>, vocabulary: Set<String>): Boolean = tokens.filter { it in vocabulary }
        .groupBy { it.takeWhile(Char::isLetter) }.values.all { group -> group.any { it in tags } }

    fun keywordOk(vararg texts: String?): Boolean =
        keyword == null || texts.any { it != null && it.contains(keyword, ignoreCase = true) }
}
