/*
 * Serializable pair of a record category and a house type.
 */
package app.compare

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class CompareRecord(
    val compareRecordType: CompareRecordType,
    val houseType: HouseTypeEnum
) : Serializable
