// Stand-in for AgentWeb (com.just.agentweb, not served): the app only names the type (a constructor
// parameter of its JavaScript bridge) and calls nothing on it.
package com.just.agentweb;

public class AgentWeb {
}
