/*
 * Serializable fragment argument holding the record list kind and house type.
 */
package normevia

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class RecordItem(val recordType: RecordType, val houseType: HouseTypeEnum) : Serializable
