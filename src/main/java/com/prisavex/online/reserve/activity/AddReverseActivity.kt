package com.prisavex.online.reserve.activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import app.dialog.BrokerSheet
import app.dialog.ReserveDateBottomSheet
import app.dialog.ReserveDateSheet
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.R
import com.prisavex.online.data.activity.ReserveArg
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.reverse.ReserveDateBean
import com.prisavex.online.data.bean.user.AddReserveReq
import repository.NewHouseRepo
import repository.ResidenceRepo
import ui.base.BaseArgsActivity
import ui.base.launch

/**
 * Book a viewing (ReservePage) of a new house or of a sale or rent listing: the visit time from
 * the server's time table (a new house picks a date, a listing a date and then one of its time
 * slots), a broker from the house's brokers or the default one, the visitor's name and a remark.
 * Submitting sends addAppointmentLook (new house) or addAppointmentLookRoom (listing) and closes
 * the page with RESULT_OK.
 */
class AddReverseActivity : BaseArgsActivity<ReserveArg>() {

    private val dateView by lazy { requireViewById<TextView>(R.id.reserve_date) }
    private val brokerView by lazy { requireViewById<TextView>(R.id.reserve_broker) }
    private val nameView by lazy { requireViewById<EditText>(R.id.reserve_name) }
    private val remarkView by lazy { requireViewById<EditText>(R.id.reserve_remark) }

    /** The default broker (id 0: the server assigns one) comes first, then the house's brokers. */
    private val brokers by lazy { listOf(BrokerBean()) + args.brokers }
    private var broker: BrokerBean? = null
    private var date: ReserveDateBean? = null
    private var timeSlot: ReserveDateBean? = null

    private val isNewHouse get() = args.houseTypeEnum == HouseTypeEnum.NEWHOUSE

    override fun initView() {
        setContentView(R.layout.activity_add_reserve)
        showBroker()
        requireViewById<android.view.View>(R.id.reserve_date_row).setOnClickListener { pickDate() }
        brokerView.setOnClickListener {
            BrokerSheet(broker, brokers).apply {
                block = { picked ->
                    this@AddReverseActivity.broker = picked
                    showBroker()
                }
            }.show(supportFragmentManager, "broker")
        }
        requireViewById<TextView>(R.id.reserve_submit).setOnClickListener { submit() }
    }

    private fun pickDate() {
        if (isNewHouse) {
            ReserveDateBottomSheet(args.houseTypeEnum).apply {
                selectedDate = date
                block = { picked ->
                    date = picked
                    timeSlot = null
                    dateView.text = "${picked.getDateReal()} ${picked.getLabelReal()}".trim()
                }
            }.show(supportFragmentManager, "date")
        } else {
            ReserveDateSheet(args.houseTypeEnum).apply {
                selectedDate = date
                selectedChild = timeSlot
                block = { pickedDate, pickedSlot ->
                    date = pickedDate
                    timeSlot = pickedSlot
                    dateView.text = listOfNotNull(pickedDate, pickedSlot)
                        .joinToString(" ") { "${it.getDateReal()} ${it.getLabelReal()}".trim() }
                }
            }.show(supportFragmentManager, "date")
        }
    }

    private fun showBroker() {
        val picked = broker
        brokerView.text = if (picked == null || picked.id == 0L) "经纪人：默认经纪人" else "经纪人：${picked.name.orEmpty()}"
    }

    private fun submit() {
        val pickedDate = date
        val name = nameView.text.toString().trim()
        if (pickedDate == null) {
            showAppToast("请选择看房时间")
            return
        }
        if (name.isEmpty()) {
            showAppToast("请输入您的称呼")
            return
        }
        val brokerId = broker?.id?.takeIf { it > 0 }
        val req = AddReserveReq(
            appointmentDate = pickedDate.getDateReal(),
            appointmentTimeType = (timeSlot ?: pickedDate).value,
            brokerId = brokerId,
            remark = remarkView.text.toString().trim().ifEmpty { null },
            roomId = if (isNewHouse) null else args.roomId.toString(),
            newhouseId = if (isNewHouse) args.roomId else null,
            brokerIds = if (isNewHouse) args.brokers.map { it.id } else null,
            userName = name,
        )
        launch {
            val result = if (isNewHouse) {
                resolve(NewHouseRepo::class).addReserve(req)
            } else {
                resolve(ResidenceRepo::class).addReserve(req)
            }
            if (result.isSuccess()) {
                showAppToast("预约成功")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showAppToast(result.msg())
            }
        }
    }
}
