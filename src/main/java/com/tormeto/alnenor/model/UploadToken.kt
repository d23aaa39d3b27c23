/*
 * A model with a single field; token stays an empty string until it is set.
 */
package com.tormeto.alnenor.model

/**
 * 上传凭证：/publish/token 返回，上传文件时带上
 */
class UploadToken {
    var token: String = ""
}
