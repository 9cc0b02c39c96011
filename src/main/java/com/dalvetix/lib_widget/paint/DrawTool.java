package com.dalvetix.lib_widget.paint;

/**
 * Drawing modes for the paint widget; NONE means nothing is drawn.
 */
public enum  DrawTool {
	/** 不绘制 */
	NONE,
	/** 折线 */
	POLYLINE,
	/** 贝塞尔曲线 */
	BEZIER,
	/** 橡皮 */
	ERASER,
	/** 橡皮矩形 */
	ERASER_RECT,
	/** 荧光笔 */
	PEN_YINGGUANG,
	/** 箭头 */
	ARROW,
	/** 矩形 */
	RECTANGLE,
	/** 椭圆 */
	ELLIPSE,
	/** 田字格 */
	TIANZHIGE,
	/** 米字格 */
	MIZIGE,
	/** 四线格 */
	SIXIANGE,
	/** 断开矩形框 */
	BREAK_RESULT,
	/** 测速打点文字 */
	POINTTXT,
	/** 勾线图片绘制 */
	WIFIBITMAP,

	/** 勾线路径绘制 */
	MANUALPATH
};
