package com.a4x.abtest_growthbook

/**
 * Reply of /api/userTag: result 0 on success, and the user's bucket attributes (tags) that
 * GrowthBook targets experiments by.
 */
class BucketResponseModel {
    var result: Int = -1
    var msg: String? = null
    var data: HashMap<String, Any>? = null
}
