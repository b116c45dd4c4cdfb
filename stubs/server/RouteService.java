// Part of the stand-in server: AMap's web services (restapi.amap.example): place search, bus-line search, transit routes, computed from the bus data.
package server;

class RouteService {

    RouteService(StandInServer server) {
    }
}
