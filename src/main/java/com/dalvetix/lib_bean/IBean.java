/*
 * Marker interface with no methods that gives the bean classes a common type.
 */
package com.dalvetix.lib_bean;

public interface IBean {

}
