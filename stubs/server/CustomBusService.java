// Part of the stand-in server: the custom-bus server: lines, plans, orders, refunds, notices, messages in memory.
package server;

class CustomBusService {

    CustomBusService(StandInServer server) {
    }
}
