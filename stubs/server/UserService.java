// Part of the stand-in server: the user centre: users in memory, login, register, profile, points, notices.
package server;

class UserService {

    UserService(StandInServer server) {
    }
}
