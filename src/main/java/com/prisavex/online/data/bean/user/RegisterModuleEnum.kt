package com.prisavex.online.data.bean.user

/**
 * desc holds the display label; for LOGIN it names the personal center, not login.
 */
enum class RegisterModuleEnum(val desc: String){
    GARDEN_CLUE("小区进客"),           //小区进客
    NEWHOUSE_CLUE("新房进客"),         //新房进客
    ROOM_SALE_CLUE("二手房进客"),      //二手房进客
    ROOM_RENT_CLUE("租房进客"),        //租房进客
    IM("IM"),                      //IM
    AUCTION_REMIND("法拍房提醒"),   //法拍房提醒
    LOGIN("个人中心"),          //登录
    ATTENTION("关注"),          //关注
    OFFICE("商办"),             //商办
    ASK_ADD_QUESTION("提交问题"),   //问答-提交问题
    ASK_ADD_ANSWER("回答问题"),     //问答-提交回答
    ENTRUST("委托"),        //委托
    OTHER("其他")
}
