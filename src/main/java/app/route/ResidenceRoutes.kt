/*
 * Registers the Residence screens as a single RouterProxy. It covers rent and sale lists and
 * details, must-see lists, houses by garden, comparisons for new houses and sales, commute list,
 * search and setting, comments, features, QR code, extra info, VR web, pictures, nearby houses and
 * the rent home. Each entry calls build on a new Page from the shared data package with the
 * Activity class that shows it. Some entries also pass one URI string.
 */
package app.route

import com.prisavex.online.data.activity.CommuteListPage
import com.prisavex.online.data.activity.CommuteSearchPage
import com.prisavex.online.data.activity.CommuteSettingPage
import com.prisavex.online.data.activity.HouseCommentListPage
import com.prisavex.online.data.activity.HouseListByGardenPage
import com.prisavex.online.data.activity.HouseMoreInfoPage
import com.prisavex.online.data.activity.KFFeatureListPage
import com.prisavex.online.data.activity.MustSeeResidenceListPage
import com.prisavex.online.data.activity.NearByHousePage
import com.prisavex.online.data.activity.NewHouseCompareListPage
import com.prisavex.online.data.activity.NewHouseCompareResultPage
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.activity.QrCodePage
import com.prisavex.online.data.activity.RentHomePage
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.ResidenceRentDetailPage
import com.prisavex.online.data.activity.ResidenceSaleDetailPage
import com.prisavex.online.data.activity.SaleCompareListPage
import com.prisavex.online.data.activity.SaleCompareResultPage
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.residence.comment.kf.FeatureListActivity
import com.prisavex.online.residence.comment.tkb.BrokerCommentListActivity
import com.prisavex.online.residence.commute.CommuteListActivity
import com.prisavex.online.residence.commute.CommuteSearchActivity
import com.prisavex.online.residence.commute.CommuteSettingActivity
import com.prisavex.online.residence.compare.NewHouseCompareListActivity
import com.prisavex.online.residence.compare.NewHouseCompareResultActivity
import com.prisavex.online.residence.compare.SaleCompareListActivity
import com.prisavex.online.residence.compare.SaleCompareResultActivity
import com.prisavex.online.residence.detail.qrcode.QrCodeActivity
import com.prisavex.online.residence.detail.rent.ResidenceRentDetailActivity
import com.prisavex.online.residence.detail.sale.ResidenceSaleDetailActivity
import com.prisavex.online.residence.home.RentHomeActivity
import com.prisavex.online.residence.list.RentListActivity
import com.prisavex.online.residence.list.SaleListActivity
import com.prisavex.online.residence.list.garden.ResidenceListByGardenActivity
import com.prisavex.online.residence.list.must.MustSeeListActivity
import com.prisavex.online.residence.more.HouseMoreInfoActivity
import com.prisavex.online.residence.nearby.NearByHouseActivity
import com.prisavex.online.residence.picture.PictureActivity
import com.prisavex.online.residence.vr.VrWebViewActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * With twenty-one routes, this is the largest group in app.route. Most Page names mirror their
 * Activity names, but several do not.
 */
class ResidenceRoutes : RouterProxy {
    /**
     * Six entries pass a URI string: the rent list, rent detail, must-see list, sale detail,
     * houses by garden and sale list. The houses-by-garden URI sits under the garden path, which
     * GardenRoutes also uses. HouseCommentListPage opens BrokerCommentListActivity,
     * KFFeatureListPage opens FeatureListActivity and HouseListByGardenPage opens
     * ResidenceListByGardenActivity, so look routes up by Page class. Entries are not grouped by
     * kind. Commute, compare and list screens are spread through the list, and listOf does not
     * check for duplicate Page classes or URIs. The getter rebuilds all twenty-one Route values on
     * every read.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            CommuteListPage().build(CommuteListActivity::class),
            RentListPage().build(RentListActivity::class, "online://app.homes.example/residence/rent/list"),
            HouseCommentListPage().build(BrokerCommentListActivity::class),
            ResidenceRentDetailPage().build(ResidenceRentDetailActivity::class, "online://app.homes.example/residence/rent/detail"),
            MustSeeResidenceListPage().build(MustSeeListActivity::class, "online://app.homes.example/residence/must/list"),
            QrCodePage().build(QrCodeActivity::class),
            HouseMoreInfoPage().build(HouseMoreInfoActivity::class),
            VrWebPage().build(VrWebViewActivity::class),
            NewHouseCompareListPage().build(NewHouseCompareListActivity::class),
            NewHouseCompareResultPage().build(NewHouseCompareResultActivity::class),
            SaleCompareListPage().build(SaleCompareListActivity::class),
            ResidenceSaleDetailPage().build(ResidenceSaleDetailActivity::class, "online://app.homes.example/residence/sale/detail"),
            HouseListByGardenPage().build(ResidenceListByGardenActivity::class, "online://app.homes.example/garden/houseList"),
            SaleCompareResultPage().build(SaleCompareResultActivity::class),
            NearByHousePage().build(NearByHouseActivity::class),
            KFFeatureListPage().build(FeatureListActivity::class),
            RentHomePage().build(RentHomeActivity::class),
            CommuteSearchPage().build(CommuteSearchActivity::class),
            PicturePage().build(PictureActivity::class),
            SaleListPage().build(SaleListActivity::class, "online://app.homes.example/residence/sale/list"),
            CommuteSettingPage().build(CommuteSettingActivity::class)
        )
}
