package com.prirerex.fubao.bean

/**
 * index/areaList: the regions under one parent (pid 0: the provinces), as PickerAddressView lists
 * them.
 */
class ProvinceListEntity : ArrayList<ProvinceListEntity.Area>() {
    class Area {
        var id: Int = 0
        var name: String = ""
    }
}
