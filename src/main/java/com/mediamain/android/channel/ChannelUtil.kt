/*
 * Reads the CHANNEL string from this package's manifest meta-data bundle.
 */
package com.mediamain.android.channel

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil{
    fun getChannel(context: Context) = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("CHANNEL")
}
