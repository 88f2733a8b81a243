package com.torronia.pgapplock.ui.activity.itf;

/**
 * 公共接口
 */
public interface IBaseAct {
}
