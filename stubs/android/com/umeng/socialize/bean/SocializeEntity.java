// Stand-in for the umeng social SDK's share entity: carries nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
