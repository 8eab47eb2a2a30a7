/*
 * Lists purchasable products and runs the purchase and server check for one. initViews posts the
 * product type and hands the reply to showProducts. Each row's buy button starts a billing
 * purchase, a paid purchase is sent to the server through orderCheck, and findDataCallBack closes
 * the screen on success. Subclasses such as BuyCoinsActivity change the title, product type and
 * headline through the three protected hooks.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.R;
import com.galvolix.curvy.presenter.SystemPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentafen.device.Billing;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * The VIP upgrade ("eventName", "index": the benefit shown first): the server's offers, bought
 * through the billing service; a paid purchase is checked with the server (orderCheck).
 */
@Route(path = "/main/PlayActivity")
public class PlayActivity extends BaseMvpActivity<IBaseView, SystemPresenter> implements IBaseView {
    /**
     * Parent of the product rows, filled once when the product list arrives.
     */
    private LinearLayout contentLayout;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list);
        return true;
    }

    @Override
    protected void initViews() {
        contentLayout = findViewById(R.id.list_content_layout);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(getTitleResId());
        ((TextView) findViewById(R.id.list_headline_tv)).setText(getHeadline());
        // The product type comes from the overridable hook, so the same request serves the VIP
        // list and the coin list.
        new RequestManager("products", this, this::showProducts)
                .postAsync(Tools.getCompleteUrl(Constants.PRODUCT_LIST_URL), RequestManager.param(getProductType()));
    }

    /**
     * Overridden by subclasses to change the header title.
     */
    protected int getTitleResId() {
        return R.string.acc_upgrade;
    }

    /**
     * Sent as the request parameter; a subclass returns its own type, such as "coins".
     */
    protected String getProductType() {
        return "vip";
    }

    /**
     * Picks which benefit text heads the list. A subclass may return null, which clears the
     * headline.
     */
    protected String getHeadline() {
        String[] benefits = getResources().getStringArray(R.array.acc_vip_benefits);
        // The "index" extra is clamped into the array: with 5 benefits, 7 gives 4, -2 gives 0, and
        // a missing extra gives 0.
        return benefits[Math.min(Math.max(getIntent().getIntExtra("index", 0), 0), benefits.length - 1)];
    }

    private void showProducts(Result result) {
        if (!UIHelper.isOk(result)) {
            return;
        }
        // The reply's data must be a JSON array of objects, each with "title", "price" and
        // "productId". If one is missing, get returns null and the row throws.
        for (JsonElement element : new Gson().fromJson(result.getData(), JsonArray.class)) {
            JsonObject product = element.getAsJsonObject();
            View row = LayoutInflater.from(this).inflate(R.layout.list_row_item, contentLayout, false);
            ((TextView) row.findViewById(R.id.list_row_text_tv))
                    .setText(product.get("title").getAsString() + " · " + product.get("price").getAsString());
            Button buyBt = row.findViewById(R.id.list_row_operate_bt);
            buyBt.setText(R.string.acc_buy);
            // Each button captures its own product, so it buys the id of its row.
            buyBt.setOnClickListener(v -> Billing.purchase(product.get("productId").getAsString(), new Billing.PurchaseListener() {
                @Override
                public void onPaid(String purchaseJson) {
                    // The purchase data goes to the server; the answer comes back through
                    // findDataCallBack.
                    mPresenter.orderCheck(purchaseJson, true);
                }

                @Override
                public void onUnpaid() {
                    UIHelper.showToast(R.string.acc_unpaid);
                }
            }));
            contentLayout.addView(row);
        }
    }

    @Override
    public SystemPresenter createPresenter() {
        return new SystemPresenter();
    }

    /**
     * The server's check of a paid purchase: only a success grants it.
     */
    @Override
    public void findDataCallBack(Result result, Object data) {
        // Both the success flag and code 200 are required. The event name comes from the
        // "eventName" extra, which may be absent.
        if (result.isSuccess() && result.getCode() == 200) {
            Tools.statisticsEvent(getIntent().getStringExtra("eventName"));
            finish();
        } else {
            // Shows the result's own message, or the unpaid text as fallback, and keeps the screen
            // open for another try.
            UIHelper.showToast(result, R.string.acc_unpaid);
        }
    }

    /**
     * The only buttons are the per-row buy buttons, which showProducts wires.
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }
}
