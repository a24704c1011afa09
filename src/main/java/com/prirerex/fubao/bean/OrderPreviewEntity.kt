package com.prirerex.fubao.bean

/**
 * The reply type ApiService names for its endpoint; no screen reads its content.
 */
class OrderPreviewEntity
