// Part of the stand-in server: the parking server: car parks, cars, coupons, bookings in memory.
package server;

class ParkingService {

    ParkingService(StandInServer server) {
    }
}
