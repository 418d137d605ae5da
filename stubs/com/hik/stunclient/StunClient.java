// Stand-in for com.hik.stunclient.StunClient (the vendor's native NAT-type probe against its STUN servers). The app
// only holds an instance, so there is nothing more to it.
package com.hik.stunclient;

public class StunClient {
}
