/*
 * Initializes MMKVStore in Application.onCreate, which Android runs before any activity starts.
 */
package com.lornera.starbabyschedule

import android.app.Application
import com.lornera.starbabyschedule.util.MMKVStore

/**
 * 应用入口：在任何页面运行之前初始化本地存储（MMKVStore 自身不持有 Context）。
 */
class BabyScheduleApp : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKVStore.init(this)
    }
}
