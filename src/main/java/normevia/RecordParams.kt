/*
 * Web parameters carrying which record type the page shows.
 */
package normevia

import app.web.UrlParams

class RecordParams(
    val recordType: RecordType
) : UrlParams()
