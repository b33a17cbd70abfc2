/*
 * Binds consultation orders into rows with time, paid amount, client details, status and an action
 * button. For type 2000106, client name, gender and age come from the order's other info; for
 * types 2000109 and 2000113 they come from its contacts info. The order type also decides whether
 * the nested service list or the quick-service button shows. Each row gets a new
 * PictureListConsult1Adapter, and a tap on a service entry goes to the OnServiceClickListener with
 * that entry, the ask-way name and the whole order. The left button reports through
 * onItemClickListener.
 */
package com.valdeza.counselor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.AppointDetailsListBean;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

/**
 * @描述: 图文问诊
 */
public class PictureConsultAdapter extends BaseItemAdapter {

  List<OrderConsultDetail> pictureList;
  /**
   * Replaced on every bind, so it refers to the inner adapter of the row bound last.
   */
  PictureListConsult1Adapter pictureListAdapter;
  private Context context;
  /**
   * Overwritten from each bound order's status, so after binding it holds the last bound row's
   * status, not the constructor value.
   */
  private String orderStatus;
  OnServiceClickListener serviceClickListener;


  public PictureConsultAdapter(boolean showCheck,
                               Context context, String orderStatus,
                               OnServiceClickListener onServiceClickListener) {
    this.context = context;
    this.orderStatus = orderStatus;
    this.serviceClickListener = onServiceClickListener;
  }

  public OrderConsultDetail getItem(int position) {
    return pictureList.get(position);
  }

  @Override
  public int getItemCount() {
    return pictureList == null ? 0 : pictureList.size();
  }

  @SuppressLint("ResourceAsColor")
  @Override
  public void onBindView(ItemViewHolder holder, int position) {

    OrderConsultDetail orderConsultDetail = getItem(position);

    holder.setText2(R.id.tv_time, orderConsultDetail.getTimeCreate());
    holder.setText2(R.id.tv_price, context.getString(R.string.price_symbol,
        String.valueOf(orderConsultDetail.getMoneyPay())));
    holder.setText2(R.id.tv_order_price, "订单金额:");
    List<AppointDetailsListBean> appointDetailsList =
        orderConsultDetail.getAppointDetailsList();
    // Client details are set only when other info exists; otherwise these views are left
    // unchanged.
    if (orderConsultDetail.getOtherInfo() != null) {
      if (orderConsultDetail.getOrderType() == 2000106) {

        holder.setText2(R.id.tv_client_name,
            orderConsultDetail.getOtherInfo().getName());
        // The service line is the ask-way name times the chat count; for example, a chat count of
        // 3 appends "x3".
        holder.setText2(R.id.tv_picture_name,
            orderConsultDetail.getAskWayName() + "x"
                + orderConsultDetail.getOtherInfo().getChatNum());
        int gender = orderConsultDetail.getOtherInfo().getGender();
        // 1 shows male and 0 female; any other value hides the field.
        if (gender == 1) {
          holder.setText2(R.id.tv_sex, "男");
        } else if (gender == 0) {
          holder.setText2(R.id.tv_sex, "女");
        } else {
          holder.findView(R.id.tv_sex).setVisibility(View.GONE);
        }
        holder.findView(R.id.tv_desc).setVisibility(View.GONE);
        holder.setText2(R.id.tv_age,
            String.valueOf(orderConsultDetail.getOtherInfo().getAge()));

      } else if (orderConsultDetail.getOrderType() == 2000109 || orderConsultDetail.getOrderType() == 2000113) {
        // The description appears only for these two types and only when present; type 2000106
        // always hides it.
        if (orderConsultDetail.getConditionDesp() != null) {
          holder.setText2(R.id.tv_desc,
              orderConsultDetail.getConditionDesp());
          holder.findView(R.id.tv_desc).setVisibility(View.VISIBLE);
        } else {
          holder.findView(R.id.tv_desc).setVisibility(View.GONE);
        }

        // 联系人信息
        if (orderConsultDetail.getOtherInfo().getContactsInfo() != null) {
          holder.setText2(R.id.tv_client_name,
              orderConsultDetail.getOtherInfo().getContactsInfo().getContactsName());
          // Contact-based orders always count one service.
          holder.setText2(R.id.tv_picture_name,
              orderConsultDetail.getAskWayName() + "x1");
          int contactsGender =
              orderConsultDetail.getOtherInfo().getContactsInfo().getContactsGender();
          if (contactsGender == 1) {
            holder.setText2(R.id.tv_sex, "男");
          } else if (contactsGender == 0) {
            holder.setText2(R.id.tv_sex, "女");
          } else {
            holder.findView(R.id.tv_sex).setVisibility(View.GONE);
          }

          holder.setText2(R.id.tv_age,
              String.valueOf(orderConsultDetail.getOtherInfo().getContactsInfo().getContactsAge()));
        }
      }
    }

    RecyclerView recyclerView =
        (RecyclerView) holder.findView(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));

    // Only types 2000106, 2000109 and 2000113 change visibility of the list and quick-service
    // button; other types keep the recycled row's state.
    if (orderConsultDetail.getOrderType() == 2000106) {
      recyclerView.setVisibility(View.VISIBLE);
      holder.findView(R.id.btn_quicksercie).setVisibility(View.GONE);
    } else if (orderConsultDetail.getOrderType() == 2000109 || orderConsultDetail.getOrderType() == 2000113) {
      recyclerView.setVisibility(View.GONE);
      holder.findView(R.id.btn_quicksercie).setVisibility(View.VISIBLE);
    }

    pictureListAdapter = new PictureListConsult1Adapter(context);

    //针对图文问诊服务项目为空的情况，也需要Adapter
    if (appointDetailsList != null) {
      pictureListAdapter.setPictureList(appointDetailsList);
    }

    recyclerView.setAdapter(pictureListAdapter);


    TextView tv_status = (TextView) holder.findView(R.id.tv_status);
    // The numeric status goes through a string and is parsed back to compare. Statuses 1 and 35
    // show pending in red, and 30 and 33 show served and completed in clr_040. Any other value
    // leaves the status text and button label unchanged.
    orderStatus = String.valueOf(orderConsultDetail.getOrderStatus());

    if (Long.valueOf(orderStatus) == 1) {
      holder.setText2(R.id.tv_status, "待服务");
      tv_status.setTextColor(
          context.getResources().getColor(R.color.red));
      holder.setText2(R.id.btn_left, "私信");
    } else if (Long.valueOf(orderStatus) == 30) {
      holder.setText2(R.id.tv_status, "已服务");
      tv_status.setTextColor(
          context.getResources().getColor(R.color.clr_040));
      holder.setText2(R.id.btn_left, "私信");
    } else if (Long.valueOf(orderStatus) == 33) {
      holder.setText2(R.id.tv_status, "已完成");
      tv_status.setTextColor(
          context.getResources().getColor(R.color.clr_040));
      holder.setText2(R.id.btn_left, "私信");

    } else if (Long.valueOf(orderStatus) == 35) {
      holder.setText2(R.id.tv_status, "待服务");
      tv_status.setTextColor(
          context.getResources().getColor(R.color.red));

      // Only a type 2000109 order in status 35 gets the start-service label; in the other matched
      // statuses the button reads private message.
      if (orderConsultDetail.getOrderType() == 2000109) {
        holder.setText2(R.id.btn_left, "开始服务");
      } else {
        holder.setText2(R.id.btn_left, "私信");
      }
    }

    // PositionClickListener carries holder.index to onItemClickListener, so the receiver learns
    // which row's left button was tapped.
    holder.setOnClickListener(R.id.btn_left,
        new PositionClickListener(onItemClickListener, holder.index));

    ImageView imageViewUserAva =
        (ImageView) holder.findView(R.id.iv_user_ava);
    // With no photo URL the image view is not updated.
    if (orderConsultDetail.getPhotoUrl() != null) {
      ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),
          imageViewUserAva, Uri.parse(orderConsultDetail.getPhotoUrl()), true,
          R.drawable.ic_default_ava, R.drawable.ic_default_ava);
    }

    // The inner listener captures this order, so a service tap resolves its position against this
    // order's own service list.
    final OrderConsultDetail finalItem = orderConsultDetail;
    pictureListAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView.ViewHolder holder, View view,
                              int position) {
        switch (view.getId()) {
          // Only taps on the service text are handled; the inner position indexes
          // getAppointDetailsList, the same list given to the inner adapter when it is non-null.
          case R.id.tv_service:
            AppointDetailsListBean item =
                (AppointDetailsListBean) finalItem.getAppointDetailsList().get(position);
            if (serviceClickListener != null)
              serviceClickListener.onServiceClick(view, item,
                  String.valueOf(finalItem.getAskWayName()), finalItem);
            break;
        }
      }
    });

  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_pictureconsult;
  }



  public void setPictureList(List<OrderConsultDetail> pictureList) {
    this.pictureList = pictureList;
    notifyDataSetChanged();
  }

  //region listener
  public static interface OnServiceClickListener {
    /**
     * Implemented by the host to act on a tapped service item; orgName receives the order's
     * ask-way name.
     */
    void onServiceClick(View v, AppointDetailsListBean item, String orgName,
                        OrderConsultDetail orderConsultDetail);
  }

  //endregion


}
