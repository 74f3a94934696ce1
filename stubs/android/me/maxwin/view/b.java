// Stand-in for the XListView pull-to-refresh library (obfuscated names): told to refresh.
package me.maxwin.view;

public interface b {
	void b();
}
