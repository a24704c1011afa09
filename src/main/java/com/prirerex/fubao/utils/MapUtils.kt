/*
 * Builds a route URI for the chosen map app and starts it inside that app's package;
 * isApplicationInstall() lets callers check the package first.
 */
package com.prirerex.fubao.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.prirerex.fubao.MyApplication

/** Starts route navigation in the installed map apps (Amap, Baidu, Google). */
object MapUtils {

    /**
     * True when the package manager knows the package; a missing one throws NameNotFoundException,
     * which is read as false.
     */
    fun isApplicationInstall(packageName: String): Boolean = try {
        MyApplication.context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun goNaviByGaoDeMap(activity: Activity, lat: String?, lng: String?, address: String) {
        start(activity, "com.autonavi.minimap",
            "amapuri://route/plan/?dlat=$lat&dlon=$lng&dname=${Uri.encode(address)}&dev=0&t=0")
    }

    fun goNaviByBaiDuMap(activity: Activity, lat: Double, lng: Double, address: String) {
        // The link declares the destination in gcj02 coordinates and asks for a driving route.
        start(activity, "com.baidu.BaiduMap",
            "baidumap://map/direction?destination=latlng:$lat,$lng|name:${Uri.encode(address)}&coord_type=gcj02&mode=driving")
    }

    /** Takes longitude first, as its caller passes it; the route goes to the coordinates. */
    fun goNaviByGoogleMap(activity: Activity, lng: String?, lat: String?, address: String) {
        start(activity, "com.google.android.apps.maps", "google.navigation:q=$lat,$lng")
    }

    private fun start(activity: Activity, packageName: String, uri: String) {
        // setPackage limits the view intent to that app; if it is not installed, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName))
    }
}
