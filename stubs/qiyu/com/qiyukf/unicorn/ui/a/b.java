// Stand-in for an internal type of the Qiyu customer-service SDK (a chat list adapter), named
// only by the parameter list of qmyx/unicornui/ItemBinder.
package com.qiyukf.unicorn.ui.a;

public class b {
}
