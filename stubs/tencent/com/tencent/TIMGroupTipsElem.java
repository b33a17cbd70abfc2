/* Stand-in for the Tencent IM SDK (not served by any registry): group notice element (the loopback makes none). */
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {
}
