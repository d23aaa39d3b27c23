package com.tormeto.alnenor.ui.base

/**
 * 与 SupportMvpFragment 是同一个类
 */
typealias BaseMvpFragment<P> = SupportMvpFragment<P>
