/*
 * Runs the bottom-sheet bid flow for a sale listing: entering a bid price, adding payment details
 * to that bid, and a summary of the latest bid with its bid record. Each public method launches a
 * coroutine on the activity's lifecycleScope, increments showLoading, loads data from
 * ResidenceRepo, and builds a BottomDialog by reflectively inflating a view binding into it. The
 * dialogs hand off to each other: a successful bid opens the details dialog, and submitting or
 * closing that dialog opens the summary. The summary can lead back to either dialog. Two nested
 * adapters draw the summary's key/value grid and the option grids.
 */
package view

import app.analytics.BidSuccessEvent
import app.analytics.ClickSupplementInfoEvent
import app.analytics.ClickUpdateBidEvent
import app.analytics.IgnoreSupplementInfoEvent
import app.analytics.SubmitSupplementInfoEvent
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import ui.base.BaseActivity
import ui.base.BaseAdapter
import app.res.ids.ColorIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.residence.AddUserBidReq
import com.prisavex.online.data.bean.residence.UpdateUserBidReq
import com.prisavex.online.residence.view.SaleBidRecordView
import app.databinding.DialogDetailBidSuccessBinding
import app.databinding.DialogDetailInputPriceBinding
import app.databinding.DialogDetailSupplementPriceBinding
import app.decoration.GridSpacingDecoration
import app.dialog2.BottomDialog
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import repository.ResidenceRepo
import app.util.appendWithSpans
import app.util.clickableSpan
import app.util.colorResSpan
import app.util.dpToPx
import app.util.formatNumber
import app.util.resolve
import app.util.resolveColor
import app.util.showAppToast
import app.lifecycle2.inflateMethod
import residence.detail.sale.SaleDetailViewModel
import androidx.core.widget.doAfterTextChanged
import kotlin.coroutines.EmptyCoroutineContext
import java.util.Locale

/**
 * totalPrice is the owner's listed price in units of 万, and it is the base for the bid range and
 * the deposit cap. vm supplies residenceId, houseType and a refresh after bidding.
 */
class DetailSaleBidPresenter(
  val activity: BaseActivity,
  val totalPrice: Int,
  val vm: SaleDetailViewModel
) {
  /**
   * Resolved on first use, so no repository lookup happens until a dialog is requested.
   */
  private val api by lazy { resolve<ResidenceRepo>() }

  @SuppressLint("SetTextI18n")
  fun showBidSucDialog(withoutSupplementPrice: Boolean? = null) {
    val uiEvent = activity.uiEvent
    activity.lifecycleScope.launch(context = EmptyCoroutineContext, start = CoroutineStart.DEFAULT) {
      uiEvent.showLoading.increment()
      // The three requests run in parallel as children of the launched coroutine. If any of them
      // yields no data, only a network-error toast is shown.
      val recordDeferred = async { api.query30DayUserBidPage(vm.residenceId, 1) }
      val userBidLimitingConditionDeferred = async { api.getUserBidLimitingCondition(vm.residenceId) }
      val queryUserLastOneBidDeferred = async { api.queryUserLastOneBid(vm.residenceId) }
      val lastBidInfo = queryUserLastOneBidDeferred.await().dataOrNull()
      val recordsRes = recordDeferred.await().dataOrNull()
      val conditionRes = userBidLimitingConditionDeferred.await().dataOrNull()
      if (lastBidInfo == null || recordsRes == null || conditionRes == null) {
        showAppToast("网络异常")
      } else {
        val dialog = BottomDialog(activity)

        //底部弹窗-出价记录
        val inflateMethod = DialogDetailBidSuccessBinding::class.java.inflateMethod()
        // First tries inflate(inflater) and adds the root to the container itself. If that call
        // throws, it falls back to the two-argument form with the container as parent and does not
        // call addView.
        val layoutBinding = try {
          (inflateMethod.invoke(null, dialog.layoutInflater) as DialogDetailBidSuccessBinding).also { dialog.ui.container.addView(it.root) }
        } catch (e: Exception) {
          inflateMethod.invoke(null, dialog.layoutInflater, dialog.ui.container) as DialogDetailBidSuccessBinding
        }
        // One clickable "please fill in" span, reused for every blank row. Tapping it swaps this
        // dialog for the details dialog on the last bid's id.
        val lackInfoText = SpannableStringBuilder().appendWithSpans("请填写", clickableSpan {
          dialog.dismiss()
          showSupplementPriceDialog(id = lastBidInfo.id)
        })
        // Four rows in a fixed order: bid price, payment type, estimated deposit, and funds
        // readiness. Blank rows get the link instead of text.
        val dataList = listOf<Pair<String, CharSequence>>(
          "我的出价" to SpannableStringBuilder().appendWithSpans("${lastBidInfo.price.formatNumber()}万", colorResSpan(ColorIds.highlight)),
          "付款方式" to ((if (lastBidInfo.paymentTypeDesc.isNullOrBlank()) lackInfoText else null) ?: lastBidInfo.paymentTypeDesc.toString()),
          "预估定金" to
              if (lastBidInfo.paymentType.isNullOrBlank()) {
                lackInfoText
              } else {
                SpannableStringBuilder().appendWithSpans(lastBidInfo.deposit?.takeIf { it > 0 }?.formatNumber(suffix = "万") ?: "暂不确定", colorResSpan(ColorIds.highlight))
              },
          "资金就位" to ((if (lastBidInfo.downPaymentTypeDesc.isNullOrBlank()) lackInfoText else null) ?: lastBidInfo.downPaymentTypeDesc.toString())
        )
        layoutBinding.recyclerView.apply {
          // Two columns give two key/value pairs per row, with 10dp horizontal gaps and no
          // vertical gap.
          layoutManager = GridLayoutManager(context, 2)
          addItemDecoration(GridSpacingDecoration(verticalMargin = 0, horizontalMargin = 10.dpToPx(), containEdge = false))
          adapter = LinkTextAdapter(dataList)
        }
        layoutBinding.listContainer.addView(SaleBidRecordView(activity, vm.residenceId, lastBidInfo.price, recordsRes))
        dialog.ui.actionButton.run {
          // Branch order matters. For example, false hides the button whatever the count, null
          // with a count of 2 hides it, and null with a count of 1 shows "update bid".
          when {
            withoutSupplementPrice == true -> {
              visibility = View.VISIBLE
              text = "补充求购信息"
              setOnClickListener {
                dialog.dismiss()
                showSupplementPriceDialog(id = lastBidInfo.id)
                ClickSupplementInfoEvent(houseType = vm.houseType)
              }
            }
            withoutSupplementPrice != null || conditionRes.userBidRoomNumWithin30Days > 1 -> visibility = View.GONE
            else -> { //更新出价
              visibility = View.VISIBLE
              text = "更新出价"
              setOnClickListener {
                dialog.dismiss()
                showInputPriceDialog()
                ClickUpdateBidEvent(houseType = vm.houseType)
              }
            }
          }
        }
        dialog.addClose().showDialog(true)
      }
    }.invokeOnCompletion { uiEvent.hideLoading.increment() }
  }

  /**底部弹窗-填写出价*/
  @SuppressLint("SetTextI18n")
  fun showInputPriceDialog() {
    val uiEvent = activity.uiEvent
    activity.lifecycleScope.launch(context = EmptyCoroutineContext, start = CoroutineStart.DEFAULT) {
      uiEvent.showLoading.increment()
      val bidCondition = api.getUserBidLimitingCondition(vm.residenceId)
      // The daily cap applies only to a new room. If 5 or more rooms were bid on today and this
      // room is not one of them, the toast is shown. Because && short-circuits, data() is read
      // only after isSuccess.
      if (bidCondition.isSuccess && (bidCondition.data().userBidRoomIdListToday.size >= 5) && !bidCondition.data().userBidRoomIdListToday.contains(vm.residenceId)) {
        showAppToast("您今日出价已达上限")
      } else {
        // The acceptance probability is fetched only after the cap check passes. A failure here,
        // or a failed condition call, ends with the network-error toast.
        val probability = api.getLandlordAcceptProbability().dataOrNull()
        if (probability == null || !bidCondition.isSuccess) {
          showAppToast("网络异常")
        } else {
          // Shared by the text watcher and the click listener. Text that cannot be parsed becomes
          // 0.
          var bidPrice = 0f
          val dialog = BottomDialog(activity)
          val inflateMethod = DialogDetailInputPriceBinding::class.java.inflateMethod()
          val layoutBinding = try {
            (inflateMethod.invoke(null, dialog.layoutInflater) as DialogDetailInputPriceBinding).also { dialog.ui.container.addView(it.root) }
          } catch (e: Exception) {
            inflateMethod.invoke(null, dialog.layoutInflater, dialog.ui.container) as DialogDetailInputPriceBinding
          }
          layoutBinding.cancelText.text = "$probability%的业主接受议价哦"
          layoutBinding.titleText.text = SpannableStringBuilder("业主当前定价 ")
            .appendWithSpans("$totalPrice 万", colorResSpan(ColorIds.highlight))
            .append(if (bidCondition.data().userBidRoomNumWithin30Days >= 1) "，该房源您仅剩1次出价机会，请谨慎出价" else "，合理出价成功率更高")
          // The button stays disabled until the input is non-blank. Non-numeric text enables it,
          // but it then fails the minimum check, because bidPrice is 0.
          dialog.ui.actionButton.isEnabled = false
          layoutBinding.input.doAfterTextChanged { editable ->
            dialog.ui.actionButton.isEnabled = !editable.isNullOrBlank()
            bidPrice = editable.toString().toFloatOrNull() ?: 0f
          }
          dialog.ui.actionButton.run {
            visibility = View.VISIBLE
            text = "确认出价"
            setOnClickListener {
              // For example, with totalPrice 300 the range is "315.00" to "255.00". A bid of 320
              // or 250 only shows a tip, while 300 is submitted. Locale.US keeps the "." decimal
              // separator so that toFloat can parse the string back.
              val maxPrice = "%.2f".format(Locale.US, totalPrice * 1.05f)
              val minPrice = "%.2f".format(Locale.US, totalPrice * 0.85f)
              when {
                bidPrice > maxPrice.toFloat() -> {
                  layoutBinding.tips.visibility = View.VISIBLE
                  layoutBinding.tips.text = "为提升沟通效率，建议出价不要高于${maxPrice}万元"
                }
                bidPrice < minPrice.toFloat() -> {
                  layoutBinding.tips.visibility = View.VISIBLE
                  layoutBinding.tips.text = "为提升沟通效率，建议出价不要低于${minPrice}万元"
                }
                else -> {
                  layoutBinding.tips.visibility = View.INVISIBLE
                  val uiEvent = activity.uiEvent
                  // This nested launch has its own loading pair. On success, the id returned by
                  // the server opens the details dialog for the new bid. On failure, the server
                  // message is toasted and the dialog stays open.
                  activity.lifecycleScope.launch(context = EmptyCoroutineContext, start = CoroutineStart.DEFAULT) {
                    uiEvent.showLoading.increment()
                    val req = AddUserBidReq(roomId = vm.residenceId, price = bidPrice)
                    val bid = api.addUserBid(req)
                    if (bid.isSuccess) {
                      dialog.dismiss()
                      showSupplementPriceDialog(id = bid.data())
                      BidSuccessEvent(houseType = vm.houseType)
                      // Refreshes the view model's bid info after a successful bid.
                      vm.updateUserBidInfo()
                    } else showAppToast(bid.msg())
                  }.invokeOnCompletion { uiEvent.hideLoading.increment() }
                }
              }
            }
          }
          dialog.addClose().showDialog(true)
        }
      }
    }.invokeOnCompletion { uiEvent.hideLoading.increment() }
  }

  /**底部弹窗-补充出价*/
  @SuppressLint("SetTextI18n")
  fun showSupplementPriceDialog(id: Long) {
    val uiEvent = activity.uiEvent
    activity.lifecycleScope.launch(context = EmptyCoroutineContext, start = CoroutineStart.DEFAULT) {
      uiEvent.showLoading.increment()
      // If the config request fails, no dialog and no toast appear, only the loading toggle.
      val bidFilterConfig = api.getUserBidFilterConfig()
      if (bidFilterConfig.isSuccess) {
        val filterData = bidFilterConfig.data()
        // A single mutable request collects the selections and the deposit until the confirm
        // button sends it.
        val req = UpdateUserBidReq(id = id)
        val dialog = BottomDialog(activity)
        val inflateMethod = DialogDetailSupplementPriceBinding::class.java.inflateMethod()
        val layoutBinding = try {
          (inflateMethod.invoke(null, dialog.layoutInflater) as DialogDetailSupplementPriceBinding).also { dialog.ui.container.addView(it.root) }
        } catch (e: Exception) {
          inflateMethod.invoke(null, dialog.layoutInflater, dialog.ui.container) as DialogDetailSupplementPriceBinding
        }
        // One decoration instance is shared by both three-column grids.
        val spaceDecoration = GridSpacingDecoration(verticalMargin = 12.dpToPx(), horizontalMargin = 12.dpToPx(), containEdge = false)
        layoutBinding.historyList.run {
          layoutManager = GridLayoutManager(context, 3)
          addItemDecoration(spaceDecoration)
          // Options are labelled by desc, and the name at the same index goes into the request.
          // The button turns on only once both lists have a choice, and the deposit stays
          // optional.
          adapter = SingleChoiceAdapter(data = filterData.paymentTypeList.map { it.desc }.toMutableList()) { position ->
            req.paymentType = filterData.paymentTypeList[position].name
            dialog.ui.actionButton.isEnabled = !req.paymentType.isNullOrBlank() && !req.downPaymentType.isNullOrBlank()
          }
        }
        layoutBinding.resultList.run {
          layoutManager = GridLayoutManager(context, 3)
          addItemDecoration(spaceDecoration)
          adapter = SingleChoiceAdapter(data = filterData.downPaymentTypeList.map { it.desc }.toMutableList()) { position ->
            req.downPaymentType = filterData.downPaymentTypeList[position].name
            dialog.ui.actionButton.isEnabled = !req.paymentType.isNullOrBlank() && !req.downPaymentType.isNullOrBlank()
          }
        }
        dialog.ui.actionButton.isEnabled = false
        layoutBinding.input.doAfterTextChanged {
          // Empty or non-numeric input resets the deposit to null, which skips the cap check.
          req.deposit = layoutBinding.input.text.toString().toFloatOrNull()
        }
        dialog.ui.actionButton.run {
          visibility = View.VISIBLE
          text = "确认"
          setOnClickListener {
            // The deposit may be at most 20% of totalPrice. For example, with 300 the cap is 60.0,
            // so 61 shows a tip and 60 is sent.
            if ((req.deposit != null) && (req.deposit!! > totalPrice * 0.2f)) {
              layoutBinding.tips.visibility = View.VISIBLE
              layoutBinding.tips.text = "定金最多预付 ${totalPrice * 0.2f} 万元"
            } else {
              layoutBinding.tips.visibility = View.INVISIBLE
              val uiEvent = activity.uiEvent
              activity.lifecycleScope.launch(context = EmptyCoroutineContext, start = CoroutineStart.DEFAULT) {
                uiEvent.showLoading.increment()
                val updateUserBid = api.updateUserBid(req)
                if (updateUserBid.isSuccess) {
                  dialog.dismiss()
                  // false hides the summary's action button, because the details now exist.
                  showBidSucDialog(withoutSupplementPrice = false)
                  SubmitSupplementInfoEvent(houseType = vm.houseType)
                } else showAppToast(updateUserBid.msg())
              }.invokeOnCompletion { uiEvent.hideLoading.increment() }
            }
          }
        }
        // Closing counts as skipping. The summary then opens with true, so it offers to add the
        // details again.
        dialog.addClose {
          it.dismiss()
          showBidSucDialog(withoutSupplementPrice = true)
          IgnoreSupplementInfoEvent(houseType = vm.houseType)
        }.showDialog(false)
      }
    }.invokeOnCompletion { uiEvent.hideLoading.increment() }
  }

  /**补充信息-单选选项*/
  class SingleChoiceAdapter(data: List<String>, val onSelect: (position: Int) -> Unit) : BaseAdapter<String, BaseViewHolder>(layoutResId = LayoutIds.itemBidOption, data = data) {
    fun getVariableId(): Int = 0

    override fun convert(holder: BaseViewHolder, item: String) {
      holder.getView<TextView>(viewId = ViewIds.optionText).apply {
        text = item
        // Bold text and the selected state are both derived from selectedPosition on every bind,
        // so recycled views show the right state.
        isSelected = selectedPosition == holder.layoutPosition
        typeface = Typeface.defaultFromStyle(if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        setOnClickListener {
          val lastSelected = selectedPosition
          selectedPosition = holder.layoutPosition
          // Tapping the row that is already selected returns early, without redrawing and without
          // calling onSelect.
          if (lastSelected == selectedPosition) return@setOnClickListener
          // Only the previous row and the new row are redrawn. The -1 check skips the redraw on
          // the first pick.
          if (lastSelected != -1) notifyItemChanged(lastSelected)
          notifyItemChanged(selectedPosition)
          onSelect(selectedPosition)
        }
      }
    }

    var selectedPosition = -1
  }

  /**列表项-链接文字*/
  class LinkTextAdapter(data: List<Pair<String, CharSequence>>) : BaseAdapter<Pair<String, CharSequence>, BaseViewHolder>(layoutResId = LayoutIds.itemBidInfo, data = data) {
    fun getVariableId(): Int = 0

    override fun convert(holder: BaseViewHolder, item: Pair<String, CharSequence>) {
      holder.setText(viewId = ViewIds.keyText, value = item.first)
      holder.setText(viewId = ViewIds.valueText, value = item.second)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, i: Int) {
      super.onBindViewHolder(viewHolder, i)
      viewHolder.getView<TextView>(ViewIds.valueText).apply {
        // Set after the base bind so that ClickableSpan taps in the value work. The transparent
        // highlight removes the tint when a link is pressed.
        movementMethod = LinkMovementMethod()
        setLinkTextColor(resolveColor(ColorIds.link))
        highlightColor = Color.TRANSPARENT
      }
    }
  }
}
