/*
 * Lists the products the server returns, or shows a no-data layout instead. initData starts
 * QueryVipTask, which calls queryValidProductList in the background and, back on the main thread,
 * either fills the ListView through VipListAdapter or hides the list. A failing reply with code
 * 1009 also sets the stored user status to 0. The redeem icon opens VipUpgradeActivity.
 */
package com.alnora.mobile.hksc.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ElementProductInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.VipListAdapter;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

import java.util.ArrayList;

public class VipCenterActivity extends BaseActivity {

    private ListView mVipListView;
    private ArrayList<ElementProductInfo> mProducts;
    private VipListAdapter mAdapter;
    private ImageView mVipInput;

    private void showNodata() {
        // The placeholder layout is looked up on each call, and the list is hidden while it is
        // shown.
        RelativeLayout mDataNull = (RelativeLayout) findViewById(R.id.vip_no_data_layout);
        mVipListView.setVisibility(View.GONE);
        mDataNull.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vipcenter_layout;
    }

    @Override
    protected void initData() {
        // The query runs each time initData runs; nothing here repeats it on resume.
        new QueryVipTask().execute();
    }

    @Override
    protected void initListener() {
        mVipInput.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mVipListView = (ListView) findViewById(R.id.vip_list);
        mVipInput = (ImageView) findViewById(R.id.vip_input);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.vip_input:
                //兑换码跳转VIp升级界面
                StartActivityTool.intentToActivity(VipCenterActivity.this,VipUpgradeActivity.class,"");
                break;
            default:
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    private class QueryVipTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaProduct api = new APIXMediaProduct();
            ReturnDefaultElement element = api.queryValidProductList();
            return element;
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement element) {
            // Any failure, including a null reply, shows the no-data layout rather than an error
            // message.
            if (element == null || element.resultCode != 0) {
                showNodata();
                // Code 1009 alone also sets the stored user status to 0, the same status written
                // on logout in SettingsActivity.
                if (element != null && element.resultCode == 1009) {
                    XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
                    xmLocalSetting.setUserStatus(0);
                }
                return;
            } else if (element.products.isEmpty()) {
                showNodata();
                return;
            }else{
                mProducts = element.products;
            }

            // The adapter is built once around the first product list; later calls reuse it and
            // only re-attach it to the ListView.
            if (mAdapter == null) {
                mAdapter = new VipListAdapter(VipCenterActivity.this, mProducts);
            }
            mVipListView.setAdapter(mAdapter);
            super.onPostExecute(element);
        }
    }
}
