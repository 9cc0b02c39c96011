/*
 * Declares an empty final class in this package with no declared members.
 */
package com.dalvetix.lib_bean.openweb;

public final class OpenWebItemBean$$ExternalSyntheticApiModelOutline1 {
}
