package com.tormeto.alnenor.service.provider

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * @Description Provider
 */
interface IModuleInitializeProvider : IProvider{

}
