// Stand-in for the maker's preview callback (lf.view.tools): told when a cell of a HorizontalDoubleGridView is clicked.
package lf.view.tools;

public interface PreviewCallback {

	void onPreview();
}
