package com.lornera.starbabyschedule.data.repository

import com.google.gson.reflect.TypeToken

/** Gson 反序列化辅助（Type erasure 需要显式 TypeToken）。 */
internal class VaccineDoseListType : TypeToken<List<VaccineDose>>()
