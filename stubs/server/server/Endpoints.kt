// Every area of the stand-in registers its routes here; a new area is one file with an
// `object X : Area` and one entry in the list below.
package server

interface Area {
    fun register(server: StandInServer)
}

object Endpoints {
    val areas: List<Area> = listOf(StartEndpoints, UserEndpoints, Records, NewHouseEndpoints, SearchEndpoints, GardenEndpoints, ResidenceEndpoints, SaleBidEndpoints, AskEndpoints, BrokerEndpoints, MapEndpoints, EntrustEndpoints, ImEndpoints, Subscriptions, ReserveEndpoints, WebEndpoints, RemindEndpoints, FindHouseEndpoints, ConsultEndpoints)

    fun registerAll(server: StandInServer) = areas.forEach { it.register(server) }
}
