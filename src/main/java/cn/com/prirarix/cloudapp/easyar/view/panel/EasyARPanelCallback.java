/*
 * Callbacks for image target status, render start and node clicks.
 */
package cn.com.prirarix.cloudapp.easyar.view.panel;

public interface EasyARPanelCallback {
    void onImageTarget(String name, boolean status, String type);

    void startRender();

    void onClickNode(ARPanelNode node);
}
