package com.prirerex.fubao

import com.prirerex.fubao.net.RetrofitManager

object Constants {
    /** Request/result codes of this app's own screens (UCrop's 69 stays free). */
    const val RESULT_CODE_1 = 1
    const val RESULT_CODE_2 = 2

    /** When true, goods lists show their real profit margin and price. */
    const val REIVEW = true

    /** The customer-service number ServiceActivity dials. */
    const val PHONE_SERVICE = "400-000-0000"

    /** The customer-service page ServiceActivity shows, served by the server under its base URL. */
    val SERVICE_URL: String
        get() = RetrofitManager.baseUrl + "h5/service.html"
}
