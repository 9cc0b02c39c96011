package app.context;

/**
 * A screen that a TaskCallback reports to. It has no methods of its own; SimpleActivity is one.
 */
public interface BaseView {
}
