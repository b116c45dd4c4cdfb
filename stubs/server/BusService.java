// Part of the stand-in server: the bus server (NEW_HOST), the transfer/sync host and the favourites paths.
package server;

class BusService {

    BusService(StandInServer server) {
    }
}
