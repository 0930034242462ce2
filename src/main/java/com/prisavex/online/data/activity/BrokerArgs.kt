/*
 * Serializable arguments for BrokerPage. brokerSource and platformOrgId have no defaults and must
 * be passed, even when null, while brokerId and imId default to null.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.BrokerSource
import java.io.Serializable

class BrokerArgs(
    /**
     * 经纪人Id
     */
    val brokerId: String? = null,
    /**
     * @see BrokerSource
     */
    val brokerSource: BrokerSource?,
    /**
     * 主站org_id
     */
    val platformOrgId: String?,
    /**
     * 即时通信账户Id
     */
    val imId: String? = null
) : Serializable
