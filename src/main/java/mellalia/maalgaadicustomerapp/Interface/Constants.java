/*
 * Holds the two server roots as enum constants, each overriding the abstract getBaseUrl with its
 * own fixed address ending in a slash, so relative endpoint paths append cleanly.
 */
package mellalia.maalgaadicustomerapp.Interface;

public interface Constants {

    enum BASE_URL {

        LIVE {
            @Override
            public String getBaseUrl() {
                return "https://live-api.example/api/v1/customerMobile/";
            }
        },
        TEST {
            @Override
            public String getBaseUrl() {
                return "https://test-api.example/api/v1/customerMobile/";
            }
        };
        public abstract String getBaseUrl();


    }
}
