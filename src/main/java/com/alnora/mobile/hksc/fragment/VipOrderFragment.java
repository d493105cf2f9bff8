/*
 * Loads the purchasable VIP products and shows them in a list. onActivityCreated finds the
 * ListView and starts queryVipOrderTask. Its background step asks the product API for the list,
 * and its main-thread step binds the result to an OrderProductListAdapter.
 */
package com.alnora.mobile.hksc.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ElementProductInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adapter.OrderProductListAdapter;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

import java.util.ArrayList;

/**
 * 
 * 功能描述：VIP订购fragment
 *
 */
public class VipOrderFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = "VipOrderFragment";
    private View mBaseView;

    private ListView mContentContainer;
    private OrderProductListAdapter mListAdapter;
    private ArrayList<ElementProductInfo> mProducts;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is cached and returned again when the view is recreated.
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.activity_vip_order_layout, null);
        }
        return mBaseView;
    }

    private void initData()
    {
        new queryVipOrderTask().execute();
    }

    @Override
    public void onClick(View v)
    {

    }

    private void initView()
    {
        mContentContainer = (ListView) mBaseView.findViewById(R.id.vip_order_content_layout);
    }

    private class queryVipOrderTask extends AsyncTask<Void, Void, ReturnDefaultElement>
    {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params)
        {
            return new APIXMediaProduct().queryProductList();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result)
        {
            // A missing or empty product list leaves the list without an adapter. A result code of
            // 1009 resets the stored user status to 0 only on this path.
            if (result == null || result.products == null || result.products.isEmpty()) {
                if (result != null && result.resultCode == 1009) {
                    XMLocalSetting.newInstance().setUserStatus(0);
                }
                return;
            }
            mProducts = result.products;

            // The adapter is created and attached only once. Its click listener is registered
            // after the adapter is set on the ListView.
            if (mListAdapter == null)
            {
                mListAdapter = new OrderProductListAdapter(
                        getContext(), mProducts);
                mContentContainer.setAdapter(mListAdapter);
                mListAdapter.setOnItemClickListener(mOnItemClickListener);
            }
            super.onPostExecute(result);
        }

        /**
         * Receives the product id, fee and currency of a tapped product from the adapter.
         */
        private OrderProductListAdapter.OnItemClickListener mOnItemClickListener = new OrderProductListAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(final String productId, final double fee, final String currency)
            {
            }
        };

    }

}
