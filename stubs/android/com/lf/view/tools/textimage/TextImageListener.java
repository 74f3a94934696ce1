// Stand-in for the maker's rich text listener (com.lf.view.tools): a marker its users implement; it asks nothing of them.
package com.lf.view.tools.textimage;

public interface TextImageListener {
}
