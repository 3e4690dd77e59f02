// Stand-in for MPAndroidChart's highlight (a marked entry); the pie here marks none.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
