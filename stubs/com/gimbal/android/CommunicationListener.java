// Stand-in for Gimbal's CommunicationListener: callbacks for communications (none arrive here, so none are declared).
package com.gimbal.android;

public abstract class CommunicationListener {
}
