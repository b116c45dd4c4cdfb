// Part of the stand-in server: the special-car and ship servers: car types, requests, ship lines, orders in memory.
package server;

class CarShipService {

    CarShipService(StandInServer server) {
    }
}
