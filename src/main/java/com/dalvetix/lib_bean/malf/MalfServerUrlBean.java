package com.dalvetix.lib_bean.malf;

import com.dalvetix.lib_bean.IBean;

/**
 * One speed-test server in MalfDiagnosisItemBean's remoteServers and appServers lists. Nothing
 * reads its contents yet.
 */
public class MalfServerUrlBean implements IBean {
}
