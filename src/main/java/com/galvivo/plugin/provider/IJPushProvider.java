package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * Push notifications; all setup happens in init.
 */
public interface IJPushProvider extends IComponentProvider {
}
