/*
 * Keeps one lazily created instance that reports connectivity changes to listeners. register()
 * hooks a broadcast receiver for the connectivity action, and each broadcast re-reads the active
 * network through getNetType(). The resulting type string is then pushed to every attached
 * observer in attach order. Observers stay in the list until detached. unRegister() needs a
 * matching earlier register(), since the platform rejects unregistering a receiver it does not
 * hold.
 */
package com.alnora.mobile.hksc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnora.mobile.hksc.MainApplication;

import java.util.ArrayList;

/** @ClassName: NetworkChangeMonitor @Description: 网络变化监听类 */
public class NetworkChangeMonitor {

  private static final String TAG = "NetworkChangeMonitor";
  public static final String NET_TYPE_WIFI = "WIFI";
  public static final String NET_TYPE_ETHERNET = "ethernet";
  public static final String NET_TYPE_NONETWORK = "unconnect";

  /**
   * Created on the first getInstance() call and reused after that.
   */
  private static NetworkChangeMonitor mInstance = null;
  private Context mContext;
  private ConnectivityManager mConnectivityManager;
  private ArrayList<NetworkChangeObserver> mNetworkChangeObserverArray;

  private NetworkChangeMonitor() {
    mNetworkChangeObserverArray = new ArrayList<>();
    // Uses the application-wide context, so MainApplication.sContext must already be set before
    // the first getInstance(); otherwise the getSystemService call below dereferences null.
    mContext = MainApplication.sContext;
    mConnectivityManager =
        (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public static NetworkChangeMonitor getInstance() {
    if (mInstance == null) {
      mInstance = new NetworkChangeMonitor();
    }
    return mInstance;
  }

  /** Notify all the subscribers */
  private void notify(String nettype) {

    // Observers are called in the order they were attached.
    int arrsize = mNetworkChangeObserverArray.size();
    for (int i = 0; i < arrsize; ++i) {
      mNetworkChangeObserverArray.get(i).updateNetState(nettype);
    }
  }

  /**
   * Attach the subscriber which implements NetworkChangeObserver to receive the network state
   * change signal when the network state changes
   */
  public void attachObserver(NetworkChangeObserver o) {
    // Duplicates are not filtered: attaching the same observer twice makes it receive each change
    // twice, and each detachObserver call removes only the first matching entry.
    mNetworkChangeObserverArray.add(o);
  }

  /** Cancel the subscription */
  public void detachObserver(NetworkChangeObserver o) {
    mNetworkChangeObserverArray.remove(o);
  }

  /** Get the current network state */
  public String getNetType() {
    // Returns the platform type name (for example "WIFI") only when a network exists, is CONNECTED
    // and is available; a connecting or disconnected network yields NET_TYPE_NONETWORK.
    NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
    if (activeNetwork != null
        && activeNetwork.getState() == NetworkInfo.State.CONNECTED
        && activeNetwork.isAvailable()) {
      return activeNetwork.getTypeName();
    } else {
      return NET_TYPE_NONETWORK;
    }
  }

  /** Return whether the current network is connected */
  public boolean isNetConnect() {
    return getNetType() != NET_TYPE_NONETWORK;
  }

  public interface NetworkChangeObserver {
    void updateNetState(String nettype);
  }

  /** Register network state change listener */
  public void register() {

    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    mContext.registerReceiver(mNetworkChangeReceiver, filter);
  }

  /** Cancel network state listener */
  public void unRegister() {

    mContext.unregisterReceiver(mNetworkChangeReceiver);
  }

  /** The broadcast of network state change */
  private BroadcastReceiver mNetworkChangeReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();

          LogUtil.i(TAG, "action = " + action);

          // The type is read fresh through getNetType() rather than from the intent extras, so
          // observers always get the current active network.
          if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            String nettype = getNetType();
            if (nettype != null) {

              LogUtil.i(TAG, "onReceive nettype" + nettype);

              // The outer instance is named because, inside the anonymous receiver, an unqualified
              // notify(...) resolves to the receiver's own inherited no-argument Object.notify()
              // and would not compile.
              NetworkChangeMonitor.this.notify(nettype);
            }
          }
        }
      };
}
